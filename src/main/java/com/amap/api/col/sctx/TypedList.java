/*
 * List of arbitrary objects that forwards every List operation to the wrapped items list. It also
 * carries a separate value and value Type through getValue, setValue, getValueType and
 * setValueType. The int and no-arg constructors allocate a new ArrayList; the list constructor
 * adopts the caller's list, so changes made through either one are visible in both.
 */
package com.amap.api.col.sctx;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class TypedList extends BaseValue
    implements Serializable, Cloneable, List<Object>, RandomAccess
{
    /**
     * Final reference. When it comes from the list constructor, it is shared with the caller, not
     * copied.
     */
    public final List<Object> items;
    /**
     * Transient, so not kept through Java serialization. No list method reads or changes it.
     */
    public transient Object m_value;
    public transient Type m_valueType;

    public TypedList(int size)
    {
        items = new ArrayList<Object>(size);
    }

    public TypedList(List<Object> list)
    {
        items = list;
    }

    public TypedList()
    {
        items = new ArrayList<Object>(10);
    }

    public boolean add(Object i)
    {
        return items.add(i);
    }

    public void add(int location, Object object)
    {
        items.add(location, object);
    }

    public boolean addAll(Collection<? extends Object> collection)
    {
        return items.addAll(collection);
    }

    public boolean addAll(int location, Collection<? extends Object> collection)
    {
        return items.addAll(location, collection);
    }

    public void clear()
    {
        items.clear();
    }

    public Object clone()
    {
        // The elements are copied into a new ArrayList, a shallow copy. m_value and m_valueType
        // are left unset in the clone.
        return new TypedList(new ArrayList<Object>(items));
    }

    public boolean contains(Object object)
    {
        return items.contains(object);
    }

    public boolean containsAll(Collection<?> collection)
    {
        return items.containsAll(collection);
    }

    public boolean equals(Object object)
    {
        // Equality and the hash code use only the elements, so the transient value and type play
        // no part.
        return items.equals(object);
    }

    public Object get(int location)
    {
        return items.get(location);
    }

    public Object getValue()
    {
        return m_value;
    }

    public int hashCode()
    {
        return items.hashCode();
    }

    public int indexOf(Object object)
    {
        return items.indexOf(object);
    }

    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    public Iterator<Object> iterator()
    {
        return items.iterator();
    }

    public int lastIndexOf(Object object)
    {
        return items.lastIndexOf(object);
    }

    public ListIterator<Object> listIterator()
    {
        return items.listIterator();
    }

    public ListIterator<Object> listIterator(int location)
    {
        return items.listIterator(location);
    }

    public Object remove(int location)
    {
        return items.remove(location);
    }

    public boolean remove(Object object)
    {
        return items.remove(object);
    }

    public boolean removeAll(Collection<?> collection)
    {
        return items.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection)
    {
        return items.retainAll(collection);
    }

    public Object set(int location, Object object)
    {
        return items.set(location, object);
    }

    public int size()
    {
        return items.size();
    }

    public List<Object> subList(int start, int end)
    {
        // Returns a view backed by items, so changes made through it write through to this list.
        return items.subList(start, end);
    }

    public Object[] toArray()
    {
        return items.toArray();
    }

    public <T> T[] toArray(T[] array)
    {
        return items.toArray(array);
    }

    public Type getValueType()
    {
        return m_valueType;
    }

    public void setValue(Object obj)
    {
        m_value = obj;
    }

    public void setValueType(Type type)
    {
        m_valueType = type;
    }
}
