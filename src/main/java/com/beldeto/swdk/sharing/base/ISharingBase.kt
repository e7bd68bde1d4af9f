/*
 * Declares an empty marker interface with no members to implement.
 */
package com.beldeto.swdk.sharing.base

interface ISharingBase
