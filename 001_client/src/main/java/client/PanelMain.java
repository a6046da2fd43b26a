package client;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Главная панель банкомата: экран, четыре кнопки у экрана, устройства и поля ввода
 */
public class PanelMain extends JPanel {

    static final long serialVersionUID = 2345723894503743L;

    /** Текущий экран: ключи надписей и простой текст adv */
    class State {
        String state, stateN, serverState, mess, adv;
    }

    /** Текущие ключи надписей четырёх кнопок у экрана */
    class Marks {
        String sb1, sb2, sb3, sb4;
    }

    TForm f;
    State curstate = new State();
    Marks curbtn = new Marks();

    JLabel label_Welcome = new JLabel("", SwingConstants.CENTER);
    //экран
    JLabel label_StateN = new JLabel("", SwingConstants.CENTER);
    JLabel label_State = new JLabel("", SwingConstants.CENTER);
    JLabel label_Mess = new JLabel("", SwingConstants.CENTER);
    JLabel label_Adv = new JLabel("", SwingConstants.CENTER);
    JLabel label_ServerState = new JLabel("", SwingConstants.CENTER);
    //кнопки у экрана
    JButton button1 = new JButton();
    JButton button2 = new JButton();
    JButton button3 = new JButton();
    JButton button4 = new JButton();
    //устройства
    JLabel label_Card = new JLabel();
    JTextField text_Card = new JTextField();
    JButton button_Ins = new JButton();
    JButton button_BackCard = new JButton();
    JLabel label_Pin = new JLabel();
    JPasswordField text_Pin = new JPasswordField();
    JLabel label_Summ = new JLabel();
    JTextField text_Summ = new JTextField();
    JButton button_MoneyOut = new JButton();
    JButton button_CheckOut1 = new JButton();
    JButton button_CheckOut2 = new JButton();
    JToggleButton btnRussian = new JToggleButton("Русский", true);
    JToggleButton btnEnglish = new JToggleButton("English");
    JButton button_Off = new JButton();

    PanelMain(TForm f) {
        super(null);
        this.f = f;
        JPanel screen = new JPanel(new GridLayout(5, 1));
        screen.setBackground(new Color(0, 0, 128));
        for (JLabel label : new JLabel[] {label_StateN, label_State, label_Mess, label_Adv,
                label_ServerState}) {
            label.setForeground(Color.WHITE);
            screen.add(label);
        }
        place(screen, 160, 50, 320, 250);
        place(label_Welcome, 10, 10, 620, 30);
        place(button1, 10, 90, 140, 40);
        place(button2, 10, 200, 140, 40);
        place(button3, 490, 90, 140, 40);
        place(button4, 490, 200, 140, 40);
        place(label_Card, 10, 320, 120, 25);
        place(text_Card, 130, 320, 120, 25);
        place(button_Ins, 260, 320, 180, 25);
        place(button_BackCard, 450, 320, 180, 25);
        place(label_Pin, 10, 355, 120, 25);
        place(text_Pin, 130, 355, 120, 25);
        place(label_Summ, 260, 355, 90, 25);
        place(text_Summ, 350, 355, 90, 25);
        place(button_MoneyOut, 10, 390, 200, 25);
        place(button_CheckOut1, 220, 390, 200, 25);
        place(button_CheckOut2, 430, 390, 200, 25);
        place(btnRussian, 10, 435, 120, 30);
        place(btnEnglish, 140, 435, 120, 30);
        place(button_Off, 510, 435, 120, 30);
        setTexts();
    }

    /** Кнопки шлют свои действия форме */
    private void place(JComponent c, int x, int y, int width, int height) {
        c.setBounds(x, y, width, height);
        add(c);
        if (c instanceof AbstractButton)
            ((AbstractButton) c).addActionListener(f);
    }

    /** Текст по ключу из текущего пакета сообщений; null и "" - пустая надпись */
    private String text(String key) {
        return key == null || key.equals("") ? "" : f.rb.getString(key);
    }

    private void setTexts() {
        label_Welcome.setText(text("welcomelabel"));
        label_Card.setText(text("cardlabel"));
        button_Ins.setText(text("insertcard"));
        button_BackCard.setText(text("backcard"));
        label_Pin.setText(text("pinlabel"));
        label_Summ.setText(text("summlabel"));
        button_MoneyOut.setText(text("moneyout"));
        button_CheckOut1.setText(text("checkout1"));
        button_CheckOut2.setText(text("checkout2"));
        button_Off.setText(text("exit"));
    }

    /**
     * Показать экран
     *
     * @param state       ключ надписи о банкомате
     * @param stateN      ключ названия состояния
     * @param serverState ключ надписи о сеансе с банком
     * @param mess        ключ сообщения
     * @param adv         простой текст (баланс, сумма)
     */
    public void showState(String state, String stateN, String serverState, String mess,
            String adv) {
        curstate.state = state;
        curstate.stateN = stateN;
        curstate.serverState = serverState;
        curstate.mess = mess;
        curstate.adv = adv;
        label_State.setText(text(state));
        label_StateN.setText(text(stateN));
        label_ServerState.setText(text(serverState));
        label_Mess.setText(text(mess));
        label_Adv.setText(adv);
    }

    /** Надписи четырёх кнопок у экрана по ключам */
    public void markButton(String sb1, String sb2, String sb3, String sb4) {
        curbtn.sb1 = sb1;
        curbtn.sb2 = sb2;
        curbtn.sb3 = sb3;
        curbtn.sb4 = sb4;
        button1.setText(text(sb1));
        button2.setText(text(sb2));
        button3.setText(text(sb3));
        button4.setText(text(sb4));
    }

    /** Сменить язык */
    public void setRB(Locale locale) {
        f.locale = locale;
        f.rb = ResourceBundle.getBundle("MessagesBundle", locale);
        setTexts();
    }
}
