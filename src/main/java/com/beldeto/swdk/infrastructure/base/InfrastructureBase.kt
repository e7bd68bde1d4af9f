/*
 * Open subclass of Base with no members, for infrastructure classes to extend.
 */
package com.beldeto.swdk.infrastructure.base

import com.beldeto.swdk.base.Base

open class InfrastructureBase : Base()
