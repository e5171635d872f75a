// Replacement of the Contivo runtime (see README): reads one document through the given XmlPullParser into
// a small tree, then walks it, having each element's source block store its data.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.XmlOutput;
import com.contivo.transform.MapTrace;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlParser implements InputParser {
    private static class Element {
        final String name;
        final List<String[]> attributes = new ArrayList<>();
        final List<Object> content = new ArrayList<>(); // text (String) and child Elements, in order

        Element(String name) {
            this.name = name;
        }
    }

    private final XmlPullParser pullParser;
    private final Map<String, Integer> blockMap;
    private final InputBlock[] blocks;
    private DiskBackedMap<CacheKey, Object> dataMap;
    private Context context;
    private boolean hasInput;
    private Element current;

    public XmlParser(XmlPullParser pullParser, Map<String, Integer> blockMap, InputBlock[] blocks,
                     DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                     boolean unused, String delim, long numRecords) {
        this.pullParser = pullParser;
        this.blockMap = blockMap;
        this.blocks = blocks;
        this.dataMap = dataMap;
    }

    /** A null stream means no input. */
    public void setInput(InputStream stream, String encoding) {
        hasInput = stream != null;
        try {
            if (hasInput)
                pullParser.setInput(stream, encoding);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean hasInput() {
        return hasInput;
    }

    public void resetMaps(DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                          Object unused) {
        this.dataMap = dataMap;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void parse() throws Exception {
        Element root = read();
        String rootPath = blocks[0].getXpath();
        rootPath = rootPath.substring(0, rootPath.lastIndexOf('|') + 1) + root.name;
        if (!blockMap.containsKey(rootPath))
            throw new Exception("Input Data does not match the Interface definition: the document's root element is <"
                    + root.name + ">, not <" + blocks[0].getName() + ">");
        IterationList n = new IterationList();
        n.addIndex(0);
        n.addIndex(0);
        walk(root, rootPath, n);
    }

    private Element read() throws Exception {
        Deque<Element> open = new ArrayDeque<>();
        Element root = null;
        for (int event = pullParser.next(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Element element = new Element(pullParser.getName());
                for (int i = 0; i < pullParser.getAttributeCount(); i++)
                    element.attributes.add(new String[] {pullParser.getAttributeName(i), pullParser.getAttributeValue(i)});
                if (open.isEmpty())
                    root = element;
                else
                    open.peek().content.add(element);
                open.push(element);
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                open.peek().content.add(pullParser.getText());
            }
        }
        return root;
    }

    private void walk(Element element, String path, IterationList n) throws Exception {
        if (context.isTerminated())
            throw new ParserUtil.InputTerminated();
        InputBlock block = blocks[blockMap.get(path)];
        current = element;
        block.populate(n, dataMap, context, this, null);
        if (block.getFieldFormat() != null)
            return;
        for (int i = block.getNumber() + 1; i <= block.lastChild(); i++) {
            String last = blocks[i].getXpath().substring(blocks[i].getXpath().lastIndexOf('|') + 1);
            if (blocks[i].getParent() == block
                    && (last.startsWith("@") || last.equals("*body") || last.equals("*anybody")))
                blocks[i].populate(n, dataMap, context, this, null);
        }
        Map<String, Integer> occurrences = new HashMap<>();
        for (Object child : element.content) {
            if (!(child instanceof Element) || !blockMap.containsKey(path + "|" + ((Element) child).name))
                continue;
            Element childElement = (Element) child;
            IterationList childIndices = new IterationList();
            childIndices.copy(n);
            childIndices.addIndex(occurrences.merge(childElement.name, 1, Integer::sum) - 1);
            walk(childElement, path + "|" + childElement.name, childIndices);
        }
        for (int i = block.getNumber() + 1; i <= block.lastChild(); i++)
            if (blocks[i].getParent() == block && blocks[i].isLooping())
                blocks[i].endLoop(n, dataMap, this, context);
        block.finish(n, dataMap, null, context, this);
    }

    public String getCurrNodeName() {
        return current.name;
    }

    /** The current element's attributes in document order, as name and value. */
    public List<String[]> getCurrAttributes() {
        return current.attributes;
    }

    /** The current element's own text, without that of its children. */
    public String getCurrText() {
        StringBuilder text = new StringBuilder();
        for (Object child : current.content)
            if (child instanceof String)
                text.append(child);
        return text.toString();
    }

    public String getAnyBodyData(String path) {
        StringWriter xml = new StringWriter();
        XmlOutput output = new XmlOutput(xml);
        for (Object child : current.content)
            write(child, output);
        return xml.getBuffer().length() == 0 ? null : xml.toString();
    }

    public List<String> getXsAnyData(String path, int depth) {
        List<String> any = new ArrayList<>();
        for (Object child : current.content) {
            if (child instanceof Element && !blockMap.containsKey(path + "|" + ((Element) child).name)) {
                StringWriter xml = new StringWriter();
                write(child, new XmlOutput(xml));
                any.add(xml.toString());
            }
        }
        return any;
    }

    private static void write(Object node, XmlOutput output) {
        if (node instanceof String) {
            output.value(new FieldData("", "", 0, 0, false, FieldData.FieldType.mixedContent, null), node);
            return;
        }
        Element element = (Element) node;
        output.start(new GroupData(element.name, "", false, null));
        for (String[] attribute : element.attributes)
            output.value(new FieldData(attribute[0], "", 0, 0, false, FieldData.FieldType.attribute, null), attribute[1]);
        for (Object child : element.content)
            write(child, output);
        output.end();
    }
}
