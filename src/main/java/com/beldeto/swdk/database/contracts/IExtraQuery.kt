/*
 * A marker type for query helpers fetched by class through IDatabase.getExtraQuery.
 */
package com.beldeto.swdk.database.contracts

interface IExtraQuery
