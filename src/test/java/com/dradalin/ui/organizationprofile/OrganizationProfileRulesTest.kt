/*
 * Checks the pure rules behind the organization profile: which standard rows a membership role
 * sees, where custom rows land among them, and how slugs are made and validated. No UI or shared
 * state is involved. rows() builds a membership for the given role, or passes null when there is
 * no role.
 */
package com.dradalin.ui.organizationprofile

import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.user.PublicUserData
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRowPlacement.*
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRow.*
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRowIcon
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileSection.*
import com.dradalin.ui.organizationprofile.root.OrganizationProfileRootRow
import com.dradalin.ui.organizationprofile.root.placeOrganizationProfileRows
import com.dradalin.ui.organizationprofile.root.visibleOrganizationProfileRows
import com.dradalin.ui.sessiontask.organization.createOrganizationSlug
import com.dradalin.ui.sessiontask.organization.isValidOrganizationSlug
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OrganizationProfileRulesTest {
    private fun rows(role: String?, domainsEnabled: Boolean = true) = visibleOrganizationProfileRows(
        role?.let { OrganizationMembership("orgmem_1", Organization("org_1", "Engines"), it, PublicUserData("user_1", "ada@x.io")) },
        domainsEnabled,
    )

    @Test
    fun rowsFollowPermissions() {
        // An admin with domains enabled sees every row in declaration order. The remaining cases
        // pin the exact list for domains off, a plain member and no membership at all.
        assertEquals(OrganizationProfileRow.entries, rows("org:admin"))
        assertEquals(listOf(Members, UpdateProfile, LeaveOrganization, DeleteOrganization), rows("org:admin", false))
        assertEquals(listOf(Members, LeaveOrganization), rows("org:member"))
        assertEquals(listOf(Members), rows(null))
    }

    @Test
    fun customRowPlacement() {
        val custom = listOf(SectionEnd(Danger), Before(DeleteOrganization), After(Members), SectionStart(Profile), Before(VerifiedDomains))
            .mapIndexed { index, placement -> OrganizationProfileCustomRow("c$index", "C$index", OrganizationProfileRowIcon(0), placement) }
        // The given rows split into a first section (Members, UpdateProfile) and a second
        // (LeaveOrganization). SectionStart(Profile) puts c3 first and After(Members) puts c2
        // next. Before(VerifiedDomains) targets a row that isn't shown, yet c4 still lands in the
        // first section ahead of UpdateProfile. In the second section, c1 (Before an absent
        // DeleteOrganization) follows LeaveOrganization, and SectionEnd(Danger) puts c0 last.
        val sections = placeOrganizationProfileRows(listOf(Members, UpdateProfile, LeaveOrganization), custom)
            .map { section -> section.map { if (it is OrganizationProfileRootRow.Custom) it.row.routeKey else (it as OrganizationProfileRootRow.Standard).row.name } }
        assertEquals(listOf(listOf("c3", "Members", "c2", "c4", "UpdateProfile"), listOf("LeaveOrganization", "c1", "c0")), sections)
        // With only a first-section row and no custom rows, a single section comes back, so an
        // empty section is dropped.
        assertEquals(1, placeOrganizationProfileRows(listOf(Members), emptyList()).size)
    }

    @Test
    fun slugs() {
        // Trims, lowercases and strips the accent, and turns each run of other characters into one
        // hyphen, leaving none at either end.
        assertEquals("cafe-society-co", createOrganizationSlug("  Café Society & Co! "))
        assertTrue(isValidOrganizationSlug("acme-inc2"))
        // Empty input, a leading, trailing or doubled hyphen, capitals and underscores are all
        // rejected. Each slug doubles as its own failure message.
        listOf("", "-acme", "acme-", "acme--inc", "Acme", "acme_inc").forEach { assertFalse(it, isValidOrganizationSlug(it)) }
    }
}
