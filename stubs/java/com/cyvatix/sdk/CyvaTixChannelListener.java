package com.cyvatix.sdk;

import com.cyvatix.sdk.inner.base.LoginResult;

/**
 * Stand-in for the channel SDK's callback type: a() init done, a(LoginResult) signed in,
 * b() signed out, c() unused here, d() identity check done, a(String) paid (the order id),
 * a(code, msg) failure (-1 init, -2 login, -3 pay, -4 other).
 */
public abstract class CyvaTixChannelListener {
    public abstract void a();

    public abstract void a(String orderID);

    public abstract void a(LoginResult loginResult);

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void a(int code, String msg);
}
