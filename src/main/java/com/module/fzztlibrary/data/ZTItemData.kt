/*
 * Holds a parsed list of items, each with version, business code, ttl and key-value variable
 * pairs, as plain mutable fields.
 */
package com.module.fzztlibrary.data

class ZTItemData {
    var items: List<ItemData>? = null


    class ItemData {
        var version_id = 0L
        var version_id_str: String? = ""
        var business_code: String? = null
        var ttl = 0
        var variables: List<VariableData>? = null

    }

    class VariableData {
        var var_key: String? = null
        var var_value: String? = null
    }
}
