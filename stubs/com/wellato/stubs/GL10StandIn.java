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
import java.nio.IntBuffer;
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
					int n = (Integer) args[0];
					if (args[1] instanceof int[]) {
						int[] names = (int[]) args[1];
						int offset = (Integer) args[2];
						for (int i = 0; i < n; i++)
							names[offset + i] = nextName.getAndIncrement();
					} else {
						IntBuffer names = (IntBuffer) args[1];
						for (int i = 0; i < n; i++)
							names.put(names.position() + i, nextName.getAndIncrement());
					}
					return null;
				}
				// Object's own methods, called on the proxy
				if (name.equals("equals") && args != null && args.length == 1)
					return proxy == args[0];
				if (name.equals("hashCode") && args == null)
					return System.identityHashCode(proxy);
				if (name.equals("toString") && args == null)
					return "GL10StandIn@" + Integer.toHexString(System.identityHashCode(proxy));
				return defaultValue(method.getReturnType());
			}
		};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, handler);
	}

	private static Object defaultValue(Class<?> type) {
		if (type == int.class) return 0;
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == double.class) return 0d;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		if (type == char.class) return (char) 0;
		return null;
	}
}
