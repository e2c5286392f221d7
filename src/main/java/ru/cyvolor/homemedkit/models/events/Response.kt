/*
 * Outcomes a screen reacts to: Success and Duplicate carry a medicine id, and NoNetwork carries
 * the cis.
 */
package ru.cyvolor.homemedkit.models.events

sealed interface Response {
    data object Default : Response
    data object Loading : Response
    data object Error : Response
    data class Success(val id: Long) : Response
    data class Duplicate(val id: Long) : Response
    data class NoNetwork(val cis: String) : Response
}
