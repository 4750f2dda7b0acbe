package com.syvitix.pushclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Carries the calls of the binder interfaces RemotePushService and PushCallback between
 * processes. Each method of an interface gets a transaction code from its place in the method
 * list sorted by signature, which is the same in both processes. Arguments and results travel
 * as Parcel values (String, Integer, byte[]); a PushCallback argument travels as its binder.
 */
final class BinderCalls {
    private BinderCalls() {
    }

    static Method[] methods(Class<?> theInterface) {
        Method[] list = theInterface.getDeclaredMethods();
        Arrays.sort(list, new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return a.toGenericString().compareTo(b.toGenericString());
            }
        });
        return list;
    }

    /**
     * The caller side for a binder of another process: every call is sent as one transaction
     * and waits for its reply.
     */
    @SuppressWarnings("unchecked")
    static <T> T proxy(final Class<T> theInterface, final String descriptor, final IBinder remote) {
        final Method[] list = methods(theInterface);
        return (T) Proxy.newProxyInstance(theInterface.getClassLoader(), new Class<?>[] { theInterface },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            if (method.getName().equals("equals")) {
                                return args[0] instanceof IInterface && ((IInterface) args[0]).asBinder() == remote;
                            }
                            if (method.getName().equals("hashCode")) {
                                return remote.hashCode();
                            }
                            return descriptor + "@" + remote;
                        }
                        if (method.getName().equals("asBinder")) {
                            return remote;
                        }
                        int nCode = Arrays.asList(list).indexOf(method);
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken(descriptor);
                            if (args != null) {
                                for (Object arg : args) {
                                    if (arg instanceof IInterface) {
                                        data.writeStrongBinder(((IInterface) arg).asBinder());
                                    } else {
                                        data.writeValue(arg);
                                    }
                                }
                            }
                            remote.transact(IBinder.FIRST_CALL_TRANSACTION + nCode, data, reply, 0);
                            reply.readException();
                            if (method.getReturnType() == void.class) {
                                return null;
                            }
                            return reply.readValue(BinderCalls.class.getClassLoader());
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    }
                });
    }

    /**
     * The receiving side: reads the arguments of transaction code, runs the method on target
     * and writes its result. Returns false for a code that names no method.
     */
    static boolean dispatch(Binder target, Class<?> theInterface, String descriptor, int code, Parcel data,
                            Parcel reply) throws RemoteException {
        Method[] list = methods(theInterface);
        int nIndex = code - IBinder.FIRST_CALL_TRANSACTION;
        if (nIndex < 0 || nIndex >= list.length) {
            return false;
        }
        data.enforceInterface(descriptor);
        Method method = list[nIndex];
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PushCallback.class) {
                args[i] = PushCallback.Stub.asInterface(data.readStrongBinder());
            } else {
                args[i] = data.readValue(BinderCalls.class.getClassLoader());
            }
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                reply.writeException((RuntimeException) e.getCause());
                return true;
            }
            throw new RemoteException(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new RemoteException(e.toString());
        }
        reply.writeNoException();
        if (method.getReturnType() != void.class) {
            reply.writeValue(result);
        }
        return true;
    }
}
