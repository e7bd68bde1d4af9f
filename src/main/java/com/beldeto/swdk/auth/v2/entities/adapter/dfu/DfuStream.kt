/*
 * Declares DfuStream, a class with no members, constructor parameters or behaviour.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.dfu

class DfuStream
