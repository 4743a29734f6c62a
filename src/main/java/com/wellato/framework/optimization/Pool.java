package com.wellato.framework.optimization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps freed objects for reuse, so fewer are created and collected.
 */
public class Pool<T> {

	public interface PoolObjectFactory<T> {
		T createObject();
	}

	private final List<T> freeObjects;
	private final PoolObjectFactory<T> factory;
	private final int maxSize;

	public Pool(PoolObjectFactory<T> factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	/**
	 * Returns the most recently freed object, or a new one from the factory when none is kept.
	 */
	public T newObject() {
		if (freeObjects.isEmpty())
			return factory.createObject();
		return freeObjects.remove(freeObjects.size() - 1);
	}

	/**
	 * Keeps the object for reuse while fewer than maxSize are kept; otherwise it is dropped.
	 */
	public void free(T object) {
		if (freeObjects.size() < maxSize)
			freeObjects.add(object);
	}
}
