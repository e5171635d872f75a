// Replacement of the Contivo runtime (see README): writes what the blocks give as XML to a Writer,
// with no declaration and no indentation.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.NodeData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Pattern;

public class XmlOutput extends OutputValue {
    private final Writer writer;
    private final Deque<String> openElements = new ArrayDeque<>();
    private boolean startTagOpen;
    private boolean hasData;

    public XmlOutput(Writer writer) {
        this.writer = writer;
    }

    @Override
    public void start(GroupData group) {
        closeStartTag();
        write("<" + group.getName());
        openElements.push(group.getName());
        startTagOpen = true;
    }

    public void value(NodeData node, Object value) {
        hasData = !ParserUtil.isNoData(value);
        if (!hasData)
            return;
        FieldData.FieldType type = ((FieldData) node).getFieldType();
        if (type == FieldData.FieldType.attribute || type == FieldData.FieldType.xsanyAttribute) {
            if (!(value instanceof Context.XSAnyAttributeData)) {
                writeAttribute(node.getName(), value.toString());
                return;
            }
            Context.XSAnyAttributeData attributes = (Context.XSAnyAttributeData) value;
            if (attributes.value == null)
                return;
            String[] names = attributes.name.split(Pattern.quote(attributes.delim));
            String[] values = attributes.value.toString().split(Pattern.quote(attributes.delim), -1);
            for (int i = 0; i < names.length; i++)
                writeAttribute(names[i], values[i]);
            return;
        }
        closeStartTag();
        if (type == FieldData.FieldType.element)
            write("<" + node.getName() + ">" + escape(value.toString(), false) + "</" + node.getName() + ">");
        else if (type == FieldData.FieldType.mixedContent)
            write(escape(value.toString(), false));
        else
            write(value.toString());
    }

    @Override
    public void end() {
        String name = openElements.pop();
        write(startTagOpen ? "/>" : "</" + name + ">");
        startTagOpen = false;
    }

    @Override
    public boolean isHasData() {
        return hasData;
    }

    @Override
    public void close() {
        try {
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void writeAttribute(String name, String value) {
        write(" " + name + "=\"" + escape(value, true) + "\"");
    }

    private void closeStartTag() {
        if (startTagOpen)
            write(">");
        startTagOpen = false;
    }

    private void write(String text) {
        try {
            writer.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String escape(String text, boolean attribute) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return attribute ? escaped.replace("\"", "&quot;") : escaped;
    }
}
