/*
 * A mutable user entity that combines profile, organization and permission data with checks of its
 * role and of a working-time schedule. Every role check passes the integer `role` to
 * `UserRole.hasRole`, and the composite checks are built by OR-ing those results.
 * `isInWorkingTime` and `getRemainingTimeToEffectToRoleInSecond` both read the current date, time
 * of day and weekday in the schedule's zone from `parseCurrentDateInZone`, then compare them with
 * the `workingTime` bounds. `updateLoginTime` and `updateLastSync` write the inherited `lastSync`
 * field.
 */
package com.beldeto.swdk.domain.entities.user

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.company.UniversalIdentity
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.enums.UserRole
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import java.time.DayOfWeek
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

open class User : BaseEntity() {
    var email: String? = null
    var phone: String? = null
    var phone2: String? = null
    var phone2SMS: Boolean? = null
    var phoneSMS: Boolean? = null
    var fullName: FullName? = null
    var username: String? = null
    var phoneNumber: String? = null
    var home: String? = null
    var office: String? = null
    var skype: String? = null
    var address: String? = null
    var avatarUrl: String? = null
    /**
     * Defaults to 0 rather than null, so `roleAsString` falls back to `UserRole.None.title` only
     * when the role is explicitly set to null.
     */
    var role: Int?="0".toInt()
    var resetSabre: Boolean? = null
    var safetrustAdvanceUser: Boolean? = null
    var loginKey: Long? = null
    var token: String? = null
    var visualTemplateId: Long? = null
    var linkedIn: String? = null
    var isActiveUser: Boolean? = null
    var isUniversalUser: Boolean? = null
    var account: Account? = null
    var workingTime: WorkingTime? = null
    var avatarFullPath: String? = null
    var organizationId: String? = null
    var organizationName: String? = null
    var organizationImage: String? = null
    var organizationContract: String? = null
    var accountId: String? = null
    var deviceInfoId: String? = null
    var countryId: Long? = null
    var userStatus: String? = null
    var userInfo: String? = null
    var userInfo1: String? = null
    var userInfo2: String? = null
    var userInfo3: String? = null
    var loginTime: Long? = null
    var walletSetting: WalletSetting? = null
    var facebookId: String? = null
    var tags: String? = null
    var status: String? = null
    var loginByPhoneAllowed: Boolean? = null
    var canChangePassword: Boolean = false
    var hasSafetrustAdminRoles: Boolean? = null

    var autoAllocateLicenses: Int? = null
    var universalIdentity:UniversalIdentity?=null

    var safetrustAppTester: Boolean = false
    var salutation: String? = null

    var canChangeAvatar: Boolean = true
    var deviceInfo: DeviceInfo? = null

    var workingHours: String? = null

    companion object {
        const val USER_API = "USER"

        /**
         * `isDeveloper` tests the email against each entry here, as an exact domain after "@" or
         * as a subdomain of it.
         */
        val EMAIL_DOMAINS = arrayOf("devteam.example")
    }

    /**
     * Trims each comma-separated token and lowercases it, then drops any token that is not a
     * three-letter abbreviation. For example, "Mon, tue,xyz" yields [MONDAY, TUESDAY]. An empty
     * string yields an empty list, so `isInWorkingTime` then returns false.
     */
    private fun parseSelectDay(selectedDay: String): List<DayOfWeek> {
        return selectedDay.trim().split(",").mapNotNull {
            when (it.trim().lowercase(Locale.ROOT)) {
                "sun" -> DayOfWeek.SUNDAY
                "mon" -> DayOfWeek.MONDAY
                "tue" -> DayOfWeek.TUESDAY
                "wed" -> DayOfWeek.WEDNESDAY
                "thu" -> DayOfWeek.THURSDAY
                "fri" -> DayOfWeek.FRIDAY
                "sat" -> DayOfWeek.SATURDAY
                else -> null // Ignore invalid day strings
            }
        }
    }
    private fun hasRole(checkingRole: UserRole): Boolean = UserRole.hasRole(role, checkingRole)

    fun firstName() = fullName?.firstName ?: ""

    fun displayName() = fullName?.toString()

    fun lastName() = fullName?.lastName ?: ""

    /**
     * The parent of a user is its account, so this returns `accountId`.
     */
    override val parentId: String? get() = accountId

    fun hasPeopleManagementRole() = hasRole(UserRole.PeopleManagement)

    fun hasMonitoringRole() = hasRole(UserRole.Monitoring)

    fun hasSyncConfigRole() = hasRole(UserRole.InstallerSyncSensorConfig)

    fun hasReportingRole() = hasRole(UserRole.Reporting)

    fun hasUpdateFirmwareRole() = hasRole(UserRole.InstallerUpdateFirmware)

    /**
     * Admins count as card creators even when they do not hold the CardCreator role.
     */
    fun isCardCreator(): Boolean = (hasRole(UserRole.Admin) || hasRole(UserRole.CardCreator))

    fun isInstaller() = hasRole(UserRole.Installer)

    fun isSensorSupport() = hasUpdateFirmwareRole() || hasSyncConfigRole()

    fun isSafetrustAdvanceUser() = safetrustAdvanceUser ?: false

    fun isSubAdmin() = hasRole(UserRole.SubAdmin)

    /**
     * Takes the first character of each space-separated word of `displayName()`, skipping empty
     * pieces left by repeated spaces; "Foo  Bar Baz" gives "FBB". A null full name gives an empty
     * string.
     */
    fun acronymName(): String =
        displayName()?.split(" ")?.filter { it.isNotEmpty() }?.map { it[0] }?.joinToString("").orEmpty()

    /**
     * Both fields get the same reading, so they stay equal after a login.
     */
    fun updateLoginTime() {
        val now = Clock.System.now().toEpochMilliseconds()
        loginTime = now
        lastSync = now
    }

    /**
     * A null `organizationId` and the values "-1" and "-2" are all treated as no usable
     * organization.
     */
    fun invalidOrg() =
        organizationId == null || organizationId == "-1" || organizationId == "-2"

    fun isAdmin() = hasRole(UserRole.Admin)

    fun isDeveloper(): Boolean {
        val validDeveloperEmailDomain = email

        if (validDeveloperEmailDomain.isNullOrEmpty()) {
            return false
        }

        EMAIL_DOMAINS.forEach {
            // This matches the domain after the @ exactly, or any of its subdomains.
            if (validDeveloperEmailDomain.endsWith("@$it") || validDeveloperEmailDomain.endsWith(".$it")) {
                return true
            }
        }
        return false
    }

    fun isDeveloperOrAdmin() = isDeveloper() || isAdmin()

    /**
     * A call with no argument resolves to the parameterless overload above, so this one runs only
     * when the flag is passed explicitly. With true, a user whose `resetSabre` is true also
     * counts, and a null `resetSabre` counts as false.
     */
    fun isDeveloper(
        includeResetSabreRole: Boolean = true
    ): Boolean = if (isDeveloper()) {
        true
    } else {
        if (includeResetSabreRole) {
            resetSabre ?: false
        } else {
            false
        }
    }

    /**
     * A null `isUniversalUser` counts as not universal.
     */
    fun isNotUniversal() = isUniversalUser != true

    /**
     * Returns the epoch millis of local midnight today, the millis elapsed since that midnight,
     * and the weekday. For example, 13:30 gives 48_600_000 as the second value. An unknown zone
     * id, including the empty string that callers pass for a null zone, makes `TimeZone.of` throw,
     * and the result is the minimum-value triple.
     */
    private fun parseCurrentDateInZone(zoneId: String): Triple<Long, Int, DayOfWeek?> {
        return try {
            val zone = TimeZone.of(zoneId)
            val now = Clock.System.now()
            val currentLocalDateTime = now.toLocalDateTime(zone)

            val currentDay = currentLocalDateTime.date.atTime(0, 0).toInstant(zone).toEpochMilliseconds()
            val nowMillis = currentLocalDateTime.time.toMillisecondOfDay()
            val dayOfWeek = currentLocalDateTime.date.dayOfWeek

            Triple(currentDay, nowMillis, dayOfWeek)
        } catch (_: Exception) {
            // Invalid zone: signal with minimum values and no day
            Triple(Long.MIN_VALUE, Int.MIN_VALUE, null)
        }
    }

    /**
     * A missing schedule, or any missing bound, means no restriction and returns true. The checks
     * run in order: the date range, then an inclusive daily time window, then the weekday list.
     * With an invalid zone, `currentDay` is `Long.MIN_VALUE`, so the date check fails and the
     * method returns false.
     */
    fun isInWorkingTime(): Boolean {
        val workingTime = workingTime ?: return true

        val (currentDay, nowMillis, dayOfWeek) = parseCurrentDateInZone(workingTime.timeZone ?: "")

        val startDate = workingTime.startDate ?: return true
        val dueDate = workingTime.dueDate ?: return true
        if (currentDay < startDate || currentDay > dueDate) {
            return false
        }

        val startTimeInMillis = workingTime.startTime ?: return true
        val endTimeInMillis = workingTime.endTime ?: return true

        if (nowMillis < startTimeInMillis || nowMillis > endTimeInMillis) {
            return false
        }

        val selectedDay = workingTime.daySelected ?: return true

        val selectedDayList = parseSelectDay(selectedDay)

        return selectedDayList.contains(dayOfWeek)
    }

    /**
     * @return remaining time in seconds,
     * Long.MIN_VALUE if it can't be calculated
     */
    fun getRemainingTimeToEffectToRoleInSecond(): Long {
        // A missing start or due date defaults to `Long.MIN_VALUE`, so a null `dueDate` always
        // fails the range check and the method returns `Long.MIN_VALUE`.
        val workingTime = workingTime ?: return Long.MIN_VALUE

        val (currentDay, nowMillis) = parseCurrentDateInZone(workingTime.timeZone ?: "")

        val startDate = workingTime.startDate ?: Long.MIN_VALUE
        val dueDate = workingTime.dueDate ?: Long.MIN_VALUE

        if (currentDay < startDate || currentDay > dueDate) {
            return Long.MIN_VALUE
        }

        val startTime = workingTime.startTime ?: return Long.MIN_VALUE
        val endTime = workingTime.endTime ?: return Long.MIN_VALUE

        // With a 09:00–17:00 window, 08:00 gives 3600 s until the start, 10:00 gives 25200 s until
        // the end, and 18:00 gives 86400 − 64800 + 32400 = 54000 s until the next day's start.
        val remainingTimeInSecond = when {
            nowMillis < startTime -> (startTime - nowMillis) / 1_000
            nowMillis < endTime -> (endTime - nowMillis) / 1_000
            else -> 86_400 - nowMillis / 1_000 + startTime / 1_000
        }

        return remainingTimeInSecond
    }

    val roleAsString: String
        get() = role?.let { UserRole.toString(it) } ?: UserRole.None.title

    /**
     * Lists only the id, username, role title and `canChangePassword` flag.
     */
    override fun toString() =
        "User = Id: $id, username: $username, roles: ${roleAsString}, canChangePassword: $canChangePassword"

    /**
     * Requires a sensor-support role (firmware update or sync config) and the current time to be
     * inside the schedule.
     */
    fun inSupportWorkingTime(): Boolean {
        return (hasSyncConfigRole() || hasUpdateFirmwareRole()) && isInWorkingTime()
    }

    /**
     * Leaves `loginTime` unchanged, unlike `updateLoginTime`.
     */
    fun updateLastSync() {
        lastSync = Clock.System.now().toEpochMilliseconds()
    }

    /**
     * only for sensor support, admin or developer
     */
    fun canSeeAdvanceMenuInService() = isSensorSupport() || isDeveloperOrAdmin()
}
