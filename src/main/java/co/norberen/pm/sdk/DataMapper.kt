/*
 * Generic one-way conversion contract; in/out variance permits broader inputs and narrower
 * outputs.
 */
package co.norberen.pm.sdk

internal interface DataMapper<in Input, out Output> {
    fun mapTo(input: Input): Output
}
