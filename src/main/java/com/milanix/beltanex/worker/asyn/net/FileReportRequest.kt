package com.milanix.beltanex.worker.asyn.net

/**
 * JSON_DATA of a file report: the action the files belong to, their count, the uploaded URLs
 * (joined) and the reason given.
 */
class FileReportRequest(
    val action: String,
    val count: Int,
    val urls: String,
    val reason: String
)
