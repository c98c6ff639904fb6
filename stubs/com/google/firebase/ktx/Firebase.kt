package com.google.firebase.ktx

/** Stand-in for Firebase's Kotlin entry object (Firebase is not served here). */
object Firebase
