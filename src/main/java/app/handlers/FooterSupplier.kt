package app.handlers

import app.functional.Supplier

/** The search history row's clear action before any history has been shown: nothing to do. */
class FooterSupplier(private val kind: Int) : Supplier {
    override fun get() {}
}
