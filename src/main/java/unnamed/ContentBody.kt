package unnamed

import java.io.File
import java.io.FileInputStream

/**
 * kind picks the source type: 0 is a File, 1 is an Hi, and any other value is a wrapped pB0 that
 * length and writing delegate to.
 */
class ContentBody : pB0 {
    val kind: Int
    val contentType: Ce0?
    val source: Any

    constructor(contentType: Ce0?, source: Any, kind: Int) : super() {
        this.kind = kind
        this.contentType = contentType
        this.source = source
    }

    constructor(body: pB0, contentType: Ce0?) : super() {
        this.kind = 2
        this.source = body
        this.contentType = contentType
    }

    override fun a(): Long {
        return when (kind) {
            0 -> (source as File).length()
            1 -> (source as Hi).b().toLong()
            else -> (source as pB0).a()
        }
    }

    override fun b(): Ce0? {
        return contentType
    }

    override fun c(xh: Xh) {
        when (kind) {
            0 -> {
                val file = source as File
                // A fresh stream is opened on each call and closed by use, so the file body can be
                // written more than once.
                val fileSource = u9(FileInputStream(file), BV0.d)
                fileSource.use { xh.v(it) }
            }
            1 -> xh.A(source as Hi)
            else -> (source as pB0).c(xh)
        }
    }

}
