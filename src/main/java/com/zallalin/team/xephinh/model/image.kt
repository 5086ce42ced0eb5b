package com.zallalin.team.xephinh.model

import java.io.ByteArrayOutputStream

/**
 * One bundled picture: its asset name and its re-encoded JPEG bytes.
 */
class image(var text: String, var drawable: ByteArrayOutputStream)
