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
		try
		{
			BufferedReader f = new BufferedReader(new InputStreamReader(new FileInputStream("Bank.dat"), "windows-1251"));
			dataSize = Integer.parseInt(f.readLine());
			data = new int[dataSize][3];
			for(int i=0; i<dataSize; i++)
			{
				data[i][0] = Integer.parseInt(f.readLine());
				data[i][1] = Integer.parseInt(f.readLine());
				data[i][2] = Integer.parseInt(f.readLine());
			}
			f.close();
		}
		catch (Exception e){System.out.println("* - - = Base load error = - - *");}
	}

	public synchronized void saveToFile() throws RemoteException
	{
		try
		{
			BufferedWriter f = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("Bank.dat"), "windows-1251"));
			f.write(dataSize+"\n");
			for(int i=0; i<dataSize; i++)
			{
				f.write(data[i][0]+"\n");
				f.write(data[i][1]+"\n");
				f.write(data[i][2]+"\n");
			}
			f.close();
		}
		catch (Exception e){System.out.println("* - - = Base save error = - - *");}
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
				if(summ >= 0 && data[i][2]>=summ)
				{
					res = true;
					data[i][2]-=summ;
					saveToFile();
				}
				break;
			}
		System.out.println(res);
		return res;
	}
}
