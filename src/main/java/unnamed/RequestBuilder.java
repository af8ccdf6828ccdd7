/*
 * Builds a TaggedHolder from a request context and any number of transforms.
 */
package unnamed;

public interface RequestBuilder {
    TaggedHolder build(RequestContext requestContext, RequestTransform... requestTransformArr);
}
