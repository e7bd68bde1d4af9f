/*
 * Wraps a setting value with an edit lock: setValue accepts changes only while editable, and
 * copyFromCMData lets an incoming item unlock it or impose its value.
 */
package com.beldeto.swdk.domain.entities.walletsetting

data class EditableItem<R>(
    private var itemValue: R,
    private var isEditable: Boolean = true,
) {
    val value: R
        get() = itemValue

    /**
     * Passing the current value again reports true even when locked.
     */
    fun setValue(newValue: R): Boolean {
        if (newValue == itemValue) return true
        if (isEditable) {
            itemValue = newValue
            return true
        }
        return false
    }

    fun canEdit(): Boolean = isEditable

    /**
     * An editable source only unlocks this item and keeps the local value; a locked source
     * overwrites the value and locks it.
     */
    fun copyFromCMData(newValue: EditableItem<R>) {
        if (newValue.isEditable) {
            isEditable = true
        } else {
            itemValue = newValue.itemValue
            isEditable = false
        }
    }
}
