/*
 * Keeps a fixed, ordered list of asset file names that ImageLoader opens one by one. The list
 * order sets the order of the loaded items, and its size sets the progress steps. Each instance
 * only stores one name.
 */
package com.zallalin.team.xephinh.data

class ImageSources(image: String) {
    var image : String? = null;
    companion object{
        /**
         * These are 47 names, image1.jpg through image47.jpg. Each must exist in assets, because
         * the loader opens every entry.
         */
        val imageSours = arrayListOf(
                "image1.jpg",
                "image2.jpg",
                "image3.jpg",
                "image4.jpg",
                "image5.jpg",
                "image6.jpg",
                "image7.jpg",
                "image8.jpg",
                "image9.jpg",
                "image10.jpg",
                "image11.jpg",
                "image12.jpg",
                "image13.jpg",
                "image14.jpg",
                "image15.jpg",
                "image16.jpg",
                "image17.jpg",
                "image18.jpg",
                "image19.jpg",
                "image20.jpg",
                "image21.jpg",
                "image22.jpg",
                "image23.jpg",
                "image24.jpg",
                "image25.jpg",
                "image26.jpg",
                "image27.jpg",
                "image28.jpg",
                "image29.jpg",
                "image30.jpg",
                "image31.jpg",
                "image32.jpg",
                "image33.jpg",
                "image34.jpg",
                "image35.jpg",
                "image36.jpg",
                "image37.jpg",
                "image38.jpg",
                "image39.jpg",
                "image40.jpg",
                "image41.jpg",
                "image42.jpg",
                "image43.jpg",
                "image44.jpg",
                "image45.jpg",
                "image46.jpg",
                "image47.jpg"
        )
    }

    /**
     * The init block runs after the null initializer above it, so the field ends up holding the
     * constructor argument.
     */
    init {
        this.image = image
    }
}
