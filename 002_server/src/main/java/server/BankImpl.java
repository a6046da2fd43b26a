/*
 * Keeps card accounts in memory as rows of number, pin and balance, loaded from Bank.dat at
 * construction and written back after each successful withdrawal. Every public method is
 * synchronized on the instance, so a withdrawal's lookup, balance change and file write never
 * interleave with another call. Bank.dat holds the row count, then three integer lines per row.
 */
package server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;

public class BankImpl implements Bank
{
	int dataSize;
	// each row: card number, pin, balance
	int data[][];

	/**
	 * A failed load is only printed: the object still exists with data null and dataSize 0, so
	 * every lookup loop runs zero times and finds nothing.
	 */
	BankImpl()
	{
		try
		{
			loadFromFile();
		}
		catch (Exception e)
		{
			System.out.println("-------------");
			e.printStackTrace();
			System.out.println("-------------");
		}
	}

	public synchronized void loadFromFile() throws RemoteException
	{
		// The path is relative to the working directory, and both load and save use the same
		// charset so the file round-trips.
		try (BufferedReader f = new BufferedReader(new InputStreamReader(new FileInputStream("Bank.dat"), "windows-1251")))
		{
			// read into new rows first: a bad file leaves the accounts as they were
			int size = Integer.parseInt(f.readLine());
			int rows[][] = new int[size][3];
			for(int i=0; i<size; i++)
			{
				rows[i][0] = Integer.parseInt(f.readLine());
				rows[i][1] = Integer.parseInt(f.readLine());
				rows[i][2] = Integer.parseInt(f.readLine());
			}
			data = rows;
			dataSize = size;
		}
		catch (Exception e){System.out.println("* - - = Base load error = - - *"); throw new RemoteException("Base load error", e);}
	}

	public synchronized void saveToFile() throws RemoteException
	{
		try (BufferedWriter f = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("Bank.dat"), "windows-1251")))
		{
			f.write(dataSize+"\n");
			for(int i=0; i<dataSize; i++)
			{
				f.write(data[i][0]+"\n");
				f.write(data[i][1]+"\n");
				f.write(data[i][2]+"\n");
			}
		}
		catch (Exception e){System.out.println("* - - = Base save error = - - *"); throw new RemoteException("Base save error", e);}
	}

	public synchronized boolean checkCard(int N, int pin) throws RemoteException
	{
		System.out.println("N: '"+N+"'");
		System.out.println("pin: '"+pin+"'");
		boolean found = false;
		for(int i=0; i<dataSize; i++)
			if(data[i][0] == N && data[i][1] == pin)
			{
				found = true;
				break;
			}
		return found;
	}

	public synchronized int getBalance(int N, int pin) throws RemoteException
	{
		// A result of -1 means no row matched both card number and pin.
		int balance = -1;
		for(int i=0; i<dataSize; i++)
			if(data[i][0] == N && data[i][1] == pin)
			{
				balance = data[i][2];
				break;
			}
		return balance;
	}

	public synchronized boolean getMoney(int N, int pin, int summ) throws RemoteException
	{
		boolean res = false;
		for(int i=0; i<dataSize; i++)
			if(data[i][0] == N && data[i][1] == pin)
			{
				System.out.println(i);
				System.out.println("data: "+data[i][2]+" summ: "+summ);
				// Negative amounts are refused, and the full balance may be taken: balance 500
				// with summ 500 leaves 0.
				if(summ >= 0 && data[i][2]>=summ)
				{
					res = true;
					data[i][2]-=summ;
					try
					{
						saveToFile();
					}
					catch (RemoteException e){data[i][2]+=summ; throw e;}
				}
				// Only the first row matching card and pin is considered, whether or not money was
				// taken.
				break;
			}
		System.out.println(res);
		return res;
	}
}
