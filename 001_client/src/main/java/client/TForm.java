/*
 * Emulates an ATM front panel in an undecorated 640x480 Swing window whose content is a PanelMain
 * built around this frame. Button clicks arrive in actionPerformed, which maps each button to a
 * named event and forwards it to the UniMod model engine through notify. Returning the card is
 * handled locally: a screen is shown and event e7 is scheduled for later. The language buttons
 * change the panel's bundle and redraw the current screen from the state and button marks
 * PanelMain keeps in curstate and curbtn.
 */
package client;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Программная эмуляция интерфейса банкомата
 */
public class TForm extends JFrame implements ActionListener {

    static final long serialVersionUID = 2345723894503742L;
    /**
     * Set once in the constructor, and notify dereferences it, so events can only be sent after
     * construction.
     */
    private ModelEngine engine = null;
    public java.util.Locale locale = new java.util.Locale("ru", "RU");
    /**
     * Loaded for the ru_RU locale, so texts start in Russian until a language button is pressed.
     */
    java.util.ResourceBundle rb = java.util.ResourceBundle.getBundle("MessagesBundle", locale);
    public PanelMain panelMain;     //главная панель


    //ctor
    TForm(ModelEngine engine) {
        super("Bankomat");
        this.setResizable(false);
        this.setUndecorated(true);
        this.engine = engine;
        // The panel receives this frame before anything is drawn, then shows the init screen with
        // empty details.
        panelMain = new PanelMain(this);
        panelMain.showState("init", null, null, null, "");
        this.setContentPane(panelMain);
        // Sets the 640x480 size at (100, 100); the next line repeats the same position.
        setBounds(100, 100, 640, 480);
        this.setLocation(100, 100);
        this.setVisible(true);
    }    //end of ctor


    /**
     * Передать событие движку
     *
     * @param event имя события
     */
    public void notify(String event) {
        // Each event gets a fresh state machine context rather than a shared one.
        engine.getEventManager().handle(new Event(event), 
                        StateMachineContextImpl.create());
    }


    /**
     * Слушатель
     */
    public void actionPerformed(ActionEvent e) {

        //Выключить
        if (e.getSource() == panelMain.button_Off) notify("e0"); // движок
        //Кнопка 1
        if (e.getSource() == panelMain.button1) notify("e1"); // движок
        //Кнопка 2
        if (e.getSource() == panelMain.button2) notify("e2"); // движок
        //Кнопка 3
        if (e.getSource() == panelMain.button3) notify("e3"); // движок
        //Кнопка 4
        if (e.getSource() == panelMain.button4) notify("e4"); // движок
        //Ввод карты
        if (e.getSource() == panelMain.button_Ins) notify("e6"); // движок
        //Вернуть карту
        if (e.getSource() == panelMain.button_BackCard) {
            panelMain.showState("", "state13", "serverstateoff",
                    "st13label", "");
            // The engine receives e7 only after the 2000 ms delay, so the card-return screen stays
            // visible until then.
            HardwareEventProvider.setTimeout("e7", 2000);
        }
        //кнопка = 1
        if (e.getSource() == panelMain.button_CheckOut1) notify("e8");
        //кнопка = 2
        if (e.getSource() == panelMain.button_CheckOut2) notify("e8");
        //Выдать деньги
        if (e.getSource() == panelMain.button_MoneyOut) notify("e9");
        //Русский язык
        if (e.getSource() == panelMain.btnRussian) {
            // Clears the other language button so only one appears selected.
            panelMain.btnEnglish.setSelected(false);
            panelMain.setRB(new Locale("ru", "RU"));
            // Redraws the saved screen and button marks with the new bundle, without sending any
            // event to the engine.
            panelMain.showState(panelMain.curstate.state, panelMain.curstate.stateN,
                    panelMain.curstate.serverState, panelMain.curstate.mess,
                    panelMain.curstate.adv);
            panelMain.markButton(panelMain.curbtn.sb1, panelMain.curbtn.sb2, panelMain.curbtn.sb3,
                    panelMain.curbtn.sb4);
            // The exit button and welcome label are re-read from the bundle here as well.
            panelMain.button_Off.setText(panelMain.f.rb.getString("exit"));
            panelMain.label_Welcome.setText(panelMain.f.rb.getString("welcomelabel"));
        }
        //Английский язык
        if (e.getSource() == panelMain.btnEnglish) {
            panelMain.btnRussian.setSelected(false);
            // Mirrors the Russian branch for en_US.
            panelMain.setRB(new Locale("en", "US"));
            panelMain.showState(panelMain.curstate.state, panelMain.curstate.stateN,
                    panelMain.curstate.serverState, panelMain.curstate.mess,
                    panelMain.curstate.adv);
            panelMain.markButton(panelMain.curbtn.sb1, panelMain.curbtn.sb2, panelMain.curbtn.sb3,
                    panelMain.curbtn.sb4);
            panelMain.button_Off.setText(panelMain.f.rb.getString("exit"));
            panelMain.label_Welcome.setText(panelMain.f.rb.getString("welcomelabel"));
        }
    }
}
