package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * One line of an Enovia file as EnoviaDriver.parse() builds it; read() dispatches on the exact
 * class and takes the value with getValue().
 */
abstract class EnoviaCommand {
    private Object _value;

    protected EnoviaCommand(Object aValue) {
        this._value = aValue;
    }

    public Object getValue() {
        return this._value;
    }

    public String toString() {
        return getClass().getSimpleName()+"["+((this._value != null)?this._value.toString():"")+"]";
    }
}
