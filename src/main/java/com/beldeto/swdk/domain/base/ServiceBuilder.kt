package com.beldeto.swdk.domain.base

/** A part that a service is built from. */
interface IComponent

/** Builds a service from its components: the configuration block runs on the new builder. */
class ServiceBuilder<T : IComponent>(block: ServiceBuilder<T>.() -> Unit) {
    init {
        block()
    }
}
