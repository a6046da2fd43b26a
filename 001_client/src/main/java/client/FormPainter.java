package client;

import callserver.ServerReply;

import com.evelopers.unimod.runtime.context.StateMachineContext;

/**
 * Объект управления o1: рисует экраны банкомата
 */
public class FormPainter {

    private PanelMain panelMain;

    private ServerQuery serverQuery;

    private ServerReply serverReply;

    public FormPainter(PanelMain panelMain, ServerQuery serverQuery, ServerReply serverReply) {
        this.panelMain = panelMain;
        this.serverQuery = serverQuery;
        this.serverReply = serverReply;
    }

    /** Выключить банкомат */
    public void z0(StateMachineContext context) {
        panelMain.f.dispose();
    }

    /** 1. Вставьте карту */
    public void z1(StateMachineContext context) {
        panelMain.showState("", "state1", "serverstateoff", "st1label", "");
        panelMain.markButton(null, null, null, null);
    }

    /** 2. Ввод pin кода */
    public void z2(StateMachineContext context) {
        panelMain.showState("", "state2", "serverstateoff", "st2label", "");
        panelMain.markButton(null, "cancel", null, "enter");
    }

    /** 4. Главное меню */
    public void z4(StateMachineContext context) {
        panelMain.showState("", "state4", "serverstateon", "st4label", "");
        panelMain.markButton(null, "returncard", "balance", "money");
    }

    /** 6. Вывод на экран */
    public void z6(StateMachineContext context) {
        panelMain.showState("", "state6", "serverstateon", "st6label", "" + serverReply.balance);
        panelMain.markButton(null, null, "receipt", "returncard");
    }

    /** 7. Печать чека 1 */
    public void z7(StateMachineContext context) {
        panelMain.showState("", "state7", "serverstateon", "st7label", "" + serverReply.balance);
        panelMain.markButton(null, null, null, null);
    }

    /** 8. Ввод суммы */
    public void z8(StateMachineContext context) {
        panelMain.showState("", "state8", "serverstateon", "st8label", "");
        panelMain.markButton(null, "cancel", null, "enter");
    }

    /** 10. Выдача денег */
    public void z10(StateMachineContext context) {
        panelMain.showState("", "state10", "serverstateon", "st10label", "" + serverQuery.summ);
        panelMain.markButton(null, null, null, null);
    }

    /** 11. Печатать чек */
    public void z11(StateMachineContext context) {
        panelMain.showState("", "state11", "serverstateon", "st11label", "");
        panelMain.markButton(null, "no", "yes", null);
    }

    /** 12. Печать чека 2 */
    public void z12(StateMachineContext context) {
        panelMain.showState("", "state12", "serverstateon", "st12label", "" + serverQuery.summ);
        panelMain.markButton(null, null, null, null);
    }

    /** 13. Возврат карты */
    public void z13(StateMachineContext context) {
        panelMain.showState("", "state13", "serverstateoff", "st13label", "");
        panelMain.markButton(null, null, null, null);
    }
}
