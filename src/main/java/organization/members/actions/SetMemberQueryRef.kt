/*
 * Function object taking the query text and forwarding it unchanged to the view model's
 * setMemberQuery.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class SetMemberQueryRef(private val viewModel: OrganizationMembersViewModel) : (String) -> Unit {
  override fun invoke(query: String) = viewModel.setMemberQuery(query)
}
