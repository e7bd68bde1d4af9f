/*
 * Persists LicenseAgreementDb records through LicenseAgreementDbQueries: insert and the two
 * removals are wrapped in doQuery so each returns a Boolean, and the lookup by id is wrapped in
 * selectOne, whose result is nullable.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.LicenseAgreementDb
import com.beldeto.swdk.database.models.LicenseAgreementDbQueries

internal class LicenseAgreementDbHelper :
    BaseDatabase<LicenseAgreementDb, LicenseAgreementDbQueries>() {

    override fun query() = db.licenseAgreementDbQueries

    override fun set(obj: LicenseAgreementDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): LicenseAgreementDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun delete(id: String): Boolean {
        return doQuery {
            removeById(id)
        }
    }

    override fun deleteAll(): Boolean {
        return doQuery {
            removeAll()
        }
    }
}
