package com.dradevio.net.upload.request

import com.milanix.beltanex.worker.req.UrlJoiner
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder

        internal class SimpleUploadBody(action: String, oldAction: String, count: Int) :
            UploadParams(action, oldAction, count) {
            /**
             * Action, old action, count and all uploaded URLs are joined in that order, and a null
             * files is joined as an empty list.
             */
            override fun describe(): String {
                val sendStr = DelimitedBuilder(action)
                    .append(oldAction)
                    .append(count)
                    .append(UrlJoiner.join(files ?: emptyList()))
                    .toString()
                return sendStr
            }
        }
