/*
 * Converts the integer user type in JSON to one of four constants and back, with Jackson calling
 * forValue to read and getTypeCode to write.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum UserType {

    None(0), Normal(1), Company(2), Supervised(3);

    private int typeCode;

    UserType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Any code outside 0 to 3, such as 9, yields None rather than an error.
     */
    @JsonCreator
    public static UserType forValue(int value) {
        for (UserType type : UserType.values()) {
            if (type.getTypeCode() == value) {
                return type;
            }
        }
        return UserType.None;
    }

    @JsonValue
    public int getTypeCode() {
        return typeCode;
    }
}
