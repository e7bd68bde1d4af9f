/*
 * Empty marker interface with no members, extended by IConfigService.
 */
package com.beldeto.swdk.serverapi.base

interface IServerApiBase {
}
