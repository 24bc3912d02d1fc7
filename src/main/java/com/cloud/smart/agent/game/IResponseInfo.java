/*
 * Binder interface through which the agent hands back one result string. Stub receives a
 * transaction in this process and calls onResult, while Proxy packs the string into a Parcel and
 * sends it one-way to a remote binder. asInterface chooses between the two by looking up the local
 * interface under DESCRIPTOR.
 */
package com.cloud.smart.agent.game;

/**
 * @brief 接收 Agent 返回的消息
 */

public interface IResponseInfo extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IResponseInfo
  {
    /**
     * Proxy writes this token first and onTransact checks it with enforceInterface, so both sides
     * must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.cloud.smart.agent.game.IResponseInfo";
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an IResponseInfo interface,
     * generating a proxy if needed.
     */
    public static IResponseInfo asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder in this process returns the Stub itself and calls skip parceling; otherwise the
      // lookup gives null and a Proxy wraps the binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IResponseInfo))) {
        return ((IResponseInfo)iin);
      }
      return new IResponseInfo.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Lets a caller ask which interface this binder implements; the reply is the descriptor.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        // This call is one-way: no reply is written, and the agent does not wait.
        case TRANSACTION_onResult:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onResult(_arg0);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements IResponseInfo
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      @Override public void onResult(java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(result);
          // A null reply Parcel with FLAG_ONEWAY means transact returns without waiting for
          // onResult to run on the other side.
          mRemote.transact(Stub.TRANSACTION_onResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // Recycled in finally so the pooled Parcel goes back even when transact throws.
          _data.recycle();
        }
      }
    }
    /**
     * First user transaction code; the Stub's switch and the Proxy's transact must use the same
     * value.
     */
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onResult(java.lang.String result) throws android.os.RemoteException;
}
