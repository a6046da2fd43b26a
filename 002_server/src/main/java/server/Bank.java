/*
 * Declares the remote operations on the card accounts: reload or save them, check a card's pin,
 * read its balance and withdraw money.
 */
package server;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Bank extends Remote
{
	public abstract void loadFromFile() throws RemoteException;
	public abstract void saveToFile()   throws RemoteException;

	public abstract boolean checkCard(int N, int pin) throws RemoteException;
	public abstract int getBalance(int N, int pin)    throws RemoteException;
	public abstract boolean getMoney(int N, int pin, int summ) throws RemoteException;

}
