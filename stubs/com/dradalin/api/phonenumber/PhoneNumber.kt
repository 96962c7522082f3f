// Stand-in for the sign-in service client's phone number model (the service is not rebuilt; see README).
package com.dradalin.api.phonenumber

/** A phone number on the user's account; [reservedForSecondFactor] when SMS codes to it are a second step at sign-in. */
data class PhoneNumber(val id: String, val phoneNumber: String, val reservedForSecondFactor: Boolean = false)
