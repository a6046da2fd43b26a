package client;

import com.evelopers.unimod.runtime.context.StateMachineContext;

/**
 * Объект управления o2: берёт запрос с экрана и передаёт его автомату AServer
 */
public class ServerQuery {

    private PanelMain panelMain;

    //запрос: номер карты, pin-код, сумма
    public int N;
    public int pin;
    public int summ;

    public ServerQuery(PanelMain panelMain) {
        this.panelMain = panelMain;
    }

    private void readCard() {
        N = Integer.parseInt(panelMain.text_Card.getText().trim());
        pin = Integer.parseInt(new String(panelMain.text_Pin.getPassword()).trim());
    }

    /** Авторизация */
    public void z3(StateMachineContext context) {
        readCard();
        HardwareEventProvider.setTimeout("e21", 0);
    }

    /** Запрос баланса */
    public void z5(StateMachineContext context) {
        readCard();
        HardwareEventProvider.setTimeout("e22", 0);
    }

    /** Запрос денег */
    public void z9(StateMachineContext context) {
        readCard();
        summ = Integer.parseInt(panelMain.text_Summ.getText().trim());
        HardwareEventProvider.setTimeout("e23", 0);
    }
}
