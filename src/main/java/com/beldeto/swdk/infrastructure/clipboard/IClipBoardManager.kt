/*
 * Exposes clipboard text as one readable and writable string property.
 */
package com.beldeto.swdk.infrastructure.clipboard

import com.beldeto.swdk.infrastructure.base.IInfraBase

interface IClipBoardManager : IInfraBase {
    var text: String
}
