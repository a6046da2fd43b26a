/*
 * Client-side proxy that implements Bank by forwarding each call through the RemoteRef given to
 * its constructor. The static initializer looks up the five Bank methods by reflection once and
 * keeps them in static fields. Each method boxes its int arguments into an Object array, passes it
 * to ref.invoke together with the cached Method and a fixed long, and unboxes the reply. Runtime
 * and remote exceptions pass through unchanged, while any other checked exception is wrapped in
 * UnexpectedException.
 */
package server;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class BankImpl_Stub extends RemoteStub implements Bank
{
    /**
     * A fixed value, so a serialized stub is accepted by a receiver whose class declares the same
     * value.
     */
    private static final long serialVersionUID = 2;
    
    private static Method $method_checkCard_0;
    private static Method $method_getBalance_1;
    private static Method $method_getMoney_2;
    private static Method $method_loadFromFile_3;
    private static Method $method_saveToFile_4;
    /**
     * The Bank class is loaded by the first lookup, and each later lookup reuses this field
     * through the ternary.
     */
    static Class $class$server$Bank;
    
    static {
	try {
	    $method_checkCard_0 = (($class$server$Bank != null) ? $class$server$Bank : ($class$server$Bank = $class("server.Bank"))).getMethod("checkCard", new Class[] {int.class, int.class});
	    $method_getBalance_1 = (($class$server$Bank != null) ? $class$server$Bank : ($class$server$Bank = $class("server.Bank"))).getMethod("getBalance", new Class[] {int.class, int.class});
	    $method_getMoney_2 = (($class$server$Bank != null) ? $class$server$Bank : ($class$server$Bank = $class("server.Bank"))).getMethod("getMoney", new Class[] {int.class, int.class, int.class});
	    $method_loadFromFile_3 = (($class$server$Bank != null) ? $class$server$Bank : ($class$server$Bank = $class("server.Bank"))).getMethod("loadFromFile", new Class[] {});
	    $method_saveToFile_4 = (($class$server$Bank != null) ? $class$server$Bank : ($class$server$Bank = $class("server.Bank"))).getMethod("saveToFile", new Class[] {});
	} catch (NoSuchMethodException e) {
	    // A missing method makes class initialization fail with an error, so no stub with an
	    // incomplete method set can be used.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    
    public BankImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, which the static initializer need
     * not catch.
     */
    static Class $class(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    public boolean checkCard(int $param_int_1, int $param_int_2) throws RemoteException
    {
	try {
	    // Arguments go in declaration order (card, then pin), and the reply is cast to Boolean
	    // before unboxing.
	    return ((Boolean) ref.invoke(this, $method_checkCard_0, new Object[] {new Integer($param_int_1), new Integer($param_int_2)}, 4817214297255262646L)).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // The earlier catch blocks take runtime and remote exceptions first, so only other checked
	    // exceptions reach this wrapper.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public int getBalance(int $param_int_1, int $param_int_2) throws RemoteException
    {
	try {
	    // The Integer reply is unboxed unchanged, so the server's -1 for no match reaches the
	    // caller as -1.
	    return ((Integer) ref.invoke(this, $method_getBalance_1, new Object[] {new Integer($param_int_1), new Integer($param_int_2)}, -2564768541785350630L)).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean getMoney(int $param_int_1, int $param_int_2, int $param_int_3) throws RemoteException
    {
	try {
	    // The three ints travel as card, pin and amount, matching the server's parameter order.
	    return ((Boolean) ref.invoke(this, $method_getMoney_2, new Object[] {new Integer($param_int_1), new Integer($param_int_2), new Integer($param_int_3)}, -6079652635287705393L)).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void loadFromFile() throws RemoteException
    {
	try {
	    // No-argument methods pass null for the parameters, and the reply is ignored.
	    ref.invoke(this, $method_loadFromFile_3, null, -3276474413919174521L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void saveToFile() throws RemoteException
    {
	try {
	    ref.invoke(this, $method_saveToFile_4, null, -6351130122694249088L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
