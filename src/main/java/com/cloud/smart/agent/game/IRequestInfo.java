/*
 * Defines a binder IPC contract with two calls. One registers an IResponseInfo callback and is
 * sent one-way. The other sends a request string and waits for the remote side to finish. Stub is
 * the receiving side: onTransact checks the interface token, unmarshals the arguments and calls
 * the abstract methods. Proxy is the sending side: it marshals the same arguments under matching
 * transaction codes. asInterface chooses between the local object and a Proxy. A process-wide
 * default implementation can take calls that the remote binder does not handle.
 */
package com.cloud.smart.agent.game;

/**
 * @brief 请求发送消息
 */

public interface IRequestInfo extends android.os.IInterface
{
  /** Default implementation for IRequestInfo. */
  public static class Default implements IRequestInfo
  {
    /**
     * The Default methods do nothing and return normally, so they can serve as the fallback set
     * through setDefaultImpl.
     */
    @Override public void onRequestInfoListener(IResponseInfo iResponseInfo) throws android.os.RemoteException
    {
    }
    @Override public void sendRequestInfo(java.lang.String request) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because a Default instance has no binder behind it.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IRequestInfo
  {
    /**
     * Written as the interface token by every Proxy call and checked by enforceInterface in
     * onTransact. Both sides must use the same string or the check fails.
     */
    private static final java.lang.String DESCRIPTOR = "com.cloud.smart.agent.game.IRequestInfo";
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an IRequestInfo interface,
     * generating a proxy if needed.
     */
    public static IRequestInfo asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process this finds the Stub attached in its constructor, so calls go straight
      // to the object with no parceling. Otherwise the binder is remote and is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IRequestInfo))) {
        return ((IRequestInfo)iin);
      }
      return new IRequestInfo.Stub.Proxy(obj);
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
        // Answers the standard descriptor query with the interface name, so no token check is
        // done.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        // This call is one-way, so no reply is written.
        case TRANSACTION_onRequestInfoListener:
        {
          data.enforceInterface(descriptor);
          IResponseInfo _arg0;
          // A null binder from the sender yields a null listener here, because asInterface returns
          // null for null.
          _arg0 = IResponseInfo.Stub.asInterface(data.readStrongBinder());
          this.onRequestInfoListener(_arg0);
          return true;
        }
        case TRANSACTION_sendRequestInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.sendRequestInfo(_arg0);
          // Writing a no-exception marker lets the Proxy's readException return normally.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not defined by this interface go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements IRequestInfo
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
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onRequestInfoListener(IResponseInfo iResponseInfo) throws android.os.RemoteException
      {
        // Parcels come from a pool, and the finally block returns them even if transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((iResponseInfo!=null))?(iResponseInfo.asBinder()):(null)));
          // FLAG_ONEWAY returns without waiting for the remote side, which is why no reply parcel
          // is used.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestInfoListener, _data, null, android.os.IBinder.FLAG_ONEWAY);
          // A false status means the remote binder did not handle the code. In that case the call
          // is sent to the default implementation in this process, if one is set.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRequestInfoListener(iResponseInfo);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void sendRequestInfo(java.lang.String request) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(request);
          // Flags 0 make this a blocking call: it returns only after the remote onTransact has
          // finished.
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendRequestInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendRequestInfo(request);
            return;
          }
          // Rethrows on this side an exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Static, so one default implementation is shared by every Proxy in the process.
       */
      public static IRequestInfo sDefaultImpl;
    }
    /**
     * Transaction codes are numbered from FIRST_CALL_TRANSACTION in declaration order: 0 for the
     * listener call, 1 for the request. Both sides must agree on this numbering.
     */
    static final int TRANSACTION_onRequestInfoListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_sendRequestInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * The default implementation can be set only once: any call after it has been set throws, even
     * with null. Passing null before that sets nothing and returns false.
     */
    public static boolean setDefaultImpl(IRequestInfo impl) {
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static IRequestInfo getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onRequestInfoListener(IResponseInfo iResponseInfo) throws android.os.RemoteException;
  public void sendRequestInfo(java.lang.String request) throws android.os.RemoteException;
}
