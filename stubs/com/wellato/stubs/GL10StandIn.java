/*
 * STAND-IN: a plain OpenGL ES 1.0 renderer (GL10). No GL context can exist under Robolectric, so
 * the start and the tests hand this object to the game's Renderer callbacks instead of the GL10 a
 * real GLSurfaceView would give. It takes every call and draws nothing: glGenTextures hands out
 * distinct increasing names from 1; every other call returns the default of its return type
 * (0, false or null), so queries answer zero and glGetError reports GL_NO_ERROR.
 */
package com.wellato.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GL10StandIn {

	private GL10StandIn() {
	}

	/**
	 * A new stand-in with its own texture names, as a new surface would have.
	 */
	public static GL10 create() {
		final AtomicInteger nextName = new AtomicInteger(1);
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("glGenTextures")) {
					int[] names = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++)
						names[(Integer) args[2] + i] = nextName.getAndIncrement();
					return null;
				}
				// Object's own methods, called on the proxy
				if (name.equals("equals") && args != null && args.length == 1)
					return proxy == args[0];
				if (name.equals("hashCode") && args == null)
					return System.identityHashCode(proxy);
				if (name.equals("toString") && args == null)
					return "GL10StandIn@" + Integer.toHexString(System.identityHashCode(proxy));
				// GL10's calls return nothing, an int, a boolean or a String
				if (method.getReturnType() == int.class) return 0;
				if (method.getReturnType() == boolean.class) return false;
				return null;
			}
		};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, handler);
	}
}
