// Stand-in for the host framework: marker for the static (non-price) data of a product.
package ingen.oasis.interapp.plu;

public interface IStaticProductData {
}
