package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ATM as Main joins it, driven through its buttons, against the bank of 002_server on
 * localhost over a copy of Bank.dat in target/.
 */
public class AtmTest {

    static final Path DATA = Paths.get("Bank.dat");

    TForm form;
    PanelMain p;

    @BeforeClass
    public static void startBank() throws Exception {
        Files.write(DATA, "2\n1111\n1234\n5000\n2222\n4321\n300\n".getBytes("windows-1251"));
        LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        server.Server.main(new String[0]);
    }

    @Before
    public void startAtm() throws Exception {
        Main.main(new String[0]);
        for (Frame frame : Frame.getFrames())
            if (frame instanceof TForm && frame.isDisplayable())
                form = (TForm) frame;
        p = form.panelMain;
    }

    @After
    public void closeAtm() {
        form.dispose();
    }

    void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    void type(JTextComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    static void await(JLabel label, String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(label.getText()); i++)
            Thread.sleep(50);
        assertEquals(text, label.getText());
    }

    void insertCard(String card) throws Exception {
        type(p.text_Card, card);
        click(p.button_Ins);
        await(p.label_StateN, "2. Ввод PIN-кода");
    }

    void login(String card, String pin) throws Exception {
        insertCard(card);
        type(p.text_Pin, pin);
        click(p.button4);
    }

    void openMenu(String card, String pin) throws Exception {
        login(card, pin);
        await(p.label_StateN, "4. Главное меню");
    }

    void takeCard() throws Exception {
        await(p.label_StateN, "13. Возврат карты");
        click(p.button_BackCard);
        Thread.sleep(1000);
        assertEquals("13. Возврат карты", p.label_StateN.getText());
        await(p.label_StateN, "1. Вставьте карту");
    }

    void withdraw(String card, String pin, String summ) throws Exception {
        openMenu(card, pin);
        click(p.button4);
        await(p.label_StateN, "8. Ввод суммы");
        type(p.text_Summ, summ);
        click(p.button4);
    }

    @Test
    public void startOpensWindowOnFirstScreenInRussian() throws Exception {
        assertTrue(form.isShowing());
        assertEquals(640, form.getWidth());
        assertEquals(480, form.getHeight());
        assertEquals("Банкомат включён. Вставьте карту", p.label_State.getText());
        assertEquals("Добро пожаловать!", p.label_Welcome.getText());
        assertEquals("Вставить карту", p.button_Ins.getText());
    }

    @Test
    public void insertCardShowsPinScreen() throws Exception {
        insertCard("1111");
        assertEquals("Отмена", p.button2.getText());
        assertEquals("Ввод", p.button4.getText());
    }

    @Test
    public void rightPinOpensMainMenu() throws Exception {
        openMenu("1111", "1234");
        assertEquals("Баланс", p.button3.getText());
        assertEquals("Снять деньги", p.button4.getText());
    }

    @Test
    public void wrongPinReturnsCard() throws Exception {
        login("1111", "4321");
        takeCard();
    }

    @Test
    public void unreachableBankReturnsCard() throws Exception {
        Remote bank = Naming.lookup("rmi://localhost/bank");
        Naming.unbind("rmi://localhost/bank");
        try {
            login("1111", "1234");
            await(p.label_StateN, "13. Возврат карты");
        } finally {
            Naming.rebind("rmi://localhost/bank", bank);
        }
    }

    @Test
    public void balanceIsShownAndPrinted() throws Exception {
        openMenu("1111", "1234");
        click(p.button3);
        await(p.label_StateN, "6. Баланс");
        assertEquals("5000", p.label_Adv.getText());
        click(p.button3);
        await(p.label_StateN, "7. Печать чека");
        click(p.button_CheckOut1);
        takeCard();
        openMenu("1111", "1234");
        click(p.button3);
        await(p.label_StateN, "6. Баланс");
        click(p.button4);
        await(p.label_StateN, "13. Возврат карты");
    }

    @Test
    public void withdrawalPaysOutAndSavesBalance() throws Exception {
        withdraw("2222", "4321", "100");
        await(p.label_StateN, "10. Выдача денег");
        assertEquals("100", p.label_Adv.getText());
        click(p.button_MoneyOut);
        await(p.label_StateN, "11. Печатать чек?");
        assertEquals("Нет", p.button2.getText());
        assertEquals("Да", p.button3.getText());
        click(p.button3);
        await(p.label_StateN, "12. Печать чека");
        click(p.button_CheckOut2);
        takeCard();
        assertEquals("200", Files.readAllLines(DATA).get(6));
        withdraw("2222", "4321", "50");
        await(p.label_StateN, "10. Выдача денег");
        click(p.button_MoneyOut);
        await(p.label_StateN, "11. Печатать чек?");
        click(p.button2);
        await(p.label_StateN, "13. Возврат карты");
        assertEquals("150", Files.readAllLines(DATA).get(6));
    }

    @Test
    public void sumOverBalanceOrBelowZeroReturnsCard() throws Exception {
        withdraw("1111", "1234", "5001");
        takeCard();
        withdraw("1111", "1234", "-1");
        await(p.label_StateN, "13. Возврат карты");
        assertEquals("5000", Files.readAllLines(DATA).get(3));
    }

    @Test
    public void button2ReturnsCardFromPinMenuAndSumScreens() throws Exception {
        insertCard("1111");
        click(p.button2);
        takeCard();
        openMenu("1111", "1234");
        click(p.button2);
        takeCard();
        openMenu("1111", "1234");
        click(p.button4);
        await(p.label_StateN, "8. Ввод суммы");
        click(p.button2);
        await(p.label_StateN, "13. Возврат карты");
    }

    @Test
    public void languageButtonsRedrawScreenAndMarks() throws Exception {
        openMenu("1111", "1234");
        click(p.btnEnglish);
        assertFalse(p.btnRussian.isSelected());
        assertEquals("4. Main menu", p.label_StateN.getText());
        assertEquals("Balance", p.button3.getText());
        assertEquals("Off", p.button_Off.getText());
        assertEquals("Welcome!", p.label_Welcome.getText());
        click(p.btnRussian);
        assertEquals("4. Главное меню", p.label_StateN.getText());
        assertEquals("Баланс", p.button3.getText());
    }

    @Test
    public void offClosesAtmOnInsertCardScreen() throws Exception {
        click(p.button_Off);
        for (int i = 0; i < 100 && form.isDisplayable(); i++)
            Thread.sleep(50);
        assertFalse(form.isDisplayable());
    }
}
