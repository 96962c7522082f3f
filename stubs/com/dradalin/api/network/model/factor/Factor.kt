// Stand-in for the sign-in service client's factor model (the service is not rebuilt; see README).
package com.dradalin.api.network.model.factor

/** One way to verify a sign-in (email_code, phone_code, totp, reset_password_email_code, ...). */
data class Factor(val strategy: String, val emailAddress: String? = null)
