/*
 * Asks for the driver's grade, with an empty JSON object as the body.
 */
package com.dradevio.net.house

internal class MyGradeRequest : BaseHousekeepingRequest("/api/Housekeeping/driver/grade/myGrade", "{}")
