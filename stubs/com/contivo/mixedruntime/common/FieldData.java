// Replacement of the Contivo runtime (see README): a field that an Output writes, by its field type.
package com.contivo.mixedruntime.common;

public class FieldData extends NodeData {
    public enum FieldType { element, attribute, xsanyAttribute, mixedContent, xsany }

    private final FieldType fieldType;

    public FieldData(String name, String namespace, int minOccurs, int dataType, boolean unused, FieldType fieldType,
                     String[][] restrictions) {
        super(name);
        this.fieldType = fieldType;
    }

    public FieldData(String name, String namespace, int minOccurs, int dataType, boolean unused, FieldType fieldType,
                     boolean unused2, String[][] restrictions, boolean unused3, String localName) {
        this(name, namespace, minOccurs, dataType, unused, fieldType, restrictions);
    }

    public FieldType getFieldType() {
        return fieldType;
    }
}
