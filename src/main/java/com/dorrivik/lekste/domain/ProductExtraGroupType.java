/*
 * Maps the integer group type used in JSON to a constant and back: Jackson calls forValue when
 * reading and writes getTypeCode when serializing.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ProductExtraGroupType {

    None(0), SelectAny(1), SelectOne(2);

    private int typeCode;

    ProductExtraGroupType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Scans the three constants for a matching code. A code with no match, such as 5, yields None
     * rather than an error.
     */
    @JsonCreator
    public static ProductExtraGroupType forValue(int value) {
        for (ProductExtraGroupType type : ProductExtraGroupType.values()) {
            if (type.getTypeCode() == value) {
                return type;
            }
        }
        return ProductExtraGroupType.None;
    }

    @JsonValue
    public int getTypeCode() {
        return typeCode;
    }
}
