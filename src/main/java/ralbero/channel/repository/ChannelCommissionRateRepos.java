/*
 * Derived queries over commission rates filtered by the delete flag; Like parameters need
 * wildcards supplied by the caller.
 */
package ralbero.channel.repository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.channel.model.ChannelCommissionRate;

public interface ChannelCommissionRateRepos extends JpaRepository<ChannelCommissionRate, String> {

    Page<ChannelCommissionRate> findByIsDelete(Boolean isDelete, Pageable pageable);

    Page<ChannelCommissionRate> findByClassCodeLikeAndClassNameLikeAndIsDelete(String classCode, String className, Boolean isDelete, Pageable pageable);

    /**
     * Returns null for no match and throws if several live rows share the class code.
     */
    ChannelCommissionRate findByClassCodeAndIsDelete(String classCode, Boolean isDelete);
}
