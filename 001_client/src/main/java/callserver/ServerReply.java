package callserver;

import client.HardwareEventProvider;
import client.ServerQuery;

import com.evelopers.unimod.runtime.context.StateMachineContext;

import java.rmi.Naming;

import server.Bank;

/**
 * Объект управления o3: спрашивает банк и возвращает ответ автомату AClient
 */
public class ServerReply {

    private ServerQuery serverQuery;

    private Bank bank;

    //событие ответа клиенту
    private String answer;

    //баланс, который ответил банк
    public int balance;

    public ServerReply(ServerQuery serverQuery) {
        this.serverQuery = serverQuery;
    }

    /** Связь с банком; если банка нет, каждый запрос получает отказ */
    public void z0(StateMachineContext context) {
        try {
            bank = (Bank) Naming.lookup("rmi://localhost/bank");
        } catch (Exception e) {
            System.out.println("Bank is not reachable: " + e);
            bank = null;
        }
    }

    /** Авторизация */
    public void z1(StateMachineContext context) {
        try {
            answer = bank.checkCard(serverQuery.N, serverQuery.pin) ? "e10" : "e11";
        } catch (Exception e) {
            answer = "e11";
        }
        HardwareEventProvider.setTimeout("e24", 0);
    }

    /** Баланс */
    public void z2(StateMachineContext context) {
        try {
            balance = bank.getBalance(serverQuery.N, serverQuery.pin);
        } catch (Exception e) {
            balance = -1;
        }
        answer = balance >= 0 ? "e12" : "e15";
        HardwareEventProvider.setTimeout("e24", 0);
    }

    /** Снятие денег */
    public void z3(StateMachineContext context) {
        try {
            answer = bank.getMoney(serverQuery.N, serverQuery.pin, serverQuery.summ) ? "e13" : "e14";
        } catch (Exception e) {
            answer = "e14";
        }
        HardwareEventProvider.setTimeout("e24", 0);
    }

    /** Ответ клиенту */
    public void z4(StateMachineContext context) {
        HardwareEventProvider.setTimeout(answer, 0);
    }
}
