/*
 * Drains the source iterator completely in the constructor into a private ArrayList and then walks
 * that snapshot. Because remove is not overridden, it keeps Iterator's default behaviour.
 */
package jvc.util.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 先把另一个迭代器的元素全部复制出来再遍历，遍历时原集合的增删不影响它
 */
public class CopiedIterator implements Iterator {

	private Iterator iterator;

	public CopiedIterator(Iterator source) {
		List list = new ArrayList();
		while (source.hasNext())
			list.add(source.next());
		iterator = list.iterator();
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public Object next() {
		return iterator.next();
	}
}
