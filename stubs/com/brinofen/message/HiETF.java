// Stands in for the transaction platform's message tree: a named node with a value and ordered
// children. Names are matched exactly, case included.
package com.brinofen.message;

import java.util.ArrayList;
import java.util.List;

public class HiETF
{
    private final String name;
    private String value;
    private final List<HiETF> children = new ArrayList<>();

    public HiETF(String name)
    {
        this.name = name;
    }

    public HiETF getChildNode(String name)
    {
        for (HiETF child : children)
            if (child.name.equals(name))
                return child;
        return null;
    }

    public HiETF addNode(String name)
    {
        HiETF child = new HiETF(name);
        children.add(child);
        return child;
    }

    public void setChildValue(String name, String value)
    {
        HiETF child = getChildNode(name);
        (child == null ? addNode(name) : child).value = value;
    }

    public String getChildValue(String name)
    {
        HiETF child = getChildNode(name);
        return child == null ? null : child.value;
    }

    // path is dotted, "A.B"; a single name is the child
    public String getGrandChildValue(String path)
    {
        HiETF node = this;
        for (String part : path.split("\\."))
        {
            node = node.getChildNode(part);
            if (node == null)
                return null;
        }
        return node.value;
    }

    public String toString()
    {
        return name + (value == null ? "" : "=" + value) + (children.isEmpty() ? "" : children.toString());
    }
}
