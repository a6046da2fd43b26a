/*
 * Creates the bank, which loads Bank.dat, exports it for remote calls, then binds it under the
 * name bank in the RMI registry on localhost.
 */
package server;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class Server 
{
	public static void main(String[] args)
	{
		Bank bank = new BankImpl();
		try 
		{
			System.out.println(1);
			UnicastRemoteObject.exportObject(bank);
			System.out.println(2);
			// rebind replaces any existing binding with this name.
			Naming.rebind("rmi://localhost/bank", bank);
			System.out.println(3);
		} 
		catch (RemoteException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		catch (MalformedURLException e) 
		{
			System.out.println("MalformedURL");
		}
	}
}
