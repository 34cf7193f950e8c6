#!/usr/bin/env python3
"""Writes DaggerApplicationComponent (from the first commit) with only the bindings whose classes are in the
shared build, and ControllerComponent declaring exactly the inject methods that remain.
usage: trim.py [extra-available-path ...]   (paths under src/main/java that count as in the build)"""
import re, subprocess, sys, os
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
REL = 'com/jd/dh/app/internal/di/components/'
OUT = os.environ.get('OUT', 'src/main/java/' + REL)
orig = subprocess.run(['git', 'show', '6609dbc:src/main/java/' + REL + 'DaggerApplicationComponent.java'],
                      capture_output=True, text=True, check=True).stdout
left = set()
for f in os.listdir('scripts/left-out'):
    for line in open('scripts/left-out/' + f, encoding='utf-8'):
        line = line.strip()
        if line and not line.startswith('#'):
            left.add(line.split()[0])
extra = set(sys.argv[1:])

def available(fqn):
    p = fqn.replace('.', '/')
    for e in ('.java', '.kt'):
        if os.path.exists('src/main/java/' + p + e):
            return (p + e) not in left or (p + e) in extra
        if os.path.exists('stubs/java/' + p + e):
            return True
    return False

gone = set()
imports = {}
for m in re.finditer(r'^import ((?:com\.jd|jd\.)[\w.]+)\.(\w+);$', orig, re.M):
    imports[m.group(2)] = m.group(1) + '.' + m.group(2)
    if not available(m.group(1) + '.' + m.group(2)):
        gone.add(m.group(2))

lines = orig.split('\n')
# split the body into items: each item is a run of lines (comments + one declaration/statement/method)
out = []
i = 0
removed_fields = set()

def mentions(text, names):
    return any(re.search(r'\b' + re.escape(n) + r'\b', text) for n in names)

# pass 1: imports
body = []
for l in lines:
    m = re.match(r'^import (?:com\.jd|jd\.)[\w.]+\.(\w+);$', l)
    if m and m.group(1) in gone:
        continue
    body.append(l)
lines = body

# group into chunks: comment blocks attach to the next code chunk; a chunk ends at ';' at depth 0 or at a
# closing brace of a method at the class-member level
def chunks(ls):
    res, cur, depth = [], [], 0
    for l in ls:
        cur.append(l)
        s = l.strip()
        code = re.sub(r'//.*', '', l)
        if s.startswith('*') or s.startswith('/**') or s.startswith('//') or s.startswith('@Override') or s == '':
            if s == '' and depth == 0 and all(x.strip() == '' for x in cur):
                res.append(cur); cur = []
            continue
        depth += code.count('{') - code.count('}')
        if depth <= 0 and (code.rstrip().endswith(';') or code.rstrip().endswith('}')):
            res.append(cur); cur = []; depth = 0
    if cur:
        res.append(cur)
    return res

# work only inside ControllerComponentImpl members and initialize bodies: iterate to a fixed point
text = '\n'.join(lines)
start = text.index('  private final class ControllerComponentImpl')
head, impl = text[:start], text[start:]
impl_lines = impl.split('\n')
# the first line (class declaration) and the last two (closing braces) stay
decl, members, tail = impl_lines[0], impl_lines[1:-3], impl_lines[-3:]

def process_method_body(ms):
    """initialize()/initialize2(): drop statements that mention gone names; returns lines."""
    return ms

def has_inject(t):
    p = imports[t.split('.')[0]].replace('.', '/')
    for e in ('.java', '.kt'):
        if os.path.exists('src/main/java/' + p + e):
            return '@Inject' in open('src/main/java/' + p + e, encoding='utf-8').read()
    return True

changed = True
names = set(gone)
while changed:
    changed = False
    newm = []
    for ch in chunks(members):
        t = '\n'.join(ch)
        code = '\n'.join(x for x in ch if not x.strip().startswith(('*', '/**', '//')))
        is_init = re.search(r'private void initialize\d?\(\)', code)
        if is_init:
            # filter the statements inside
            inner = ch
            # find body lines
            hdr_idx = next(k for k, x in enumerate(inner) if 'private void initialize' in x)
            body_lines = inner[hdr_idx + 1:-1]
            kept = []
            for st in chunks(body_lines):
                sc = '\n'.join(x for x in st if not x.strip().startswith(('*', '/**', '//')))
                if mentions(sc, names):
                    fm = re.match(r'\s*this\.(\w+)\s*=', sc.strip() and sc.split('\n')[[k for k, x in enumerate(sc.split('\n')) if x.strip()][0]])
                    if fm and fm.group(1) not in names:
                        names.add(fm.group(1)); changed = True
                    continue
                kept.extend(st)
            newm.extend(inner[:hdr_idx + 1] + kept + inner[-1:])
            continue
        im = re.search(r'public void inject\(([\w.]+) (\w+)\)', code)
        if im and mentions(code, names) and im.group(1).split('.')[0] not in gone and not has_inject(im.group(1)):
            # the class is in the build but its injector is not (another version): it has no @Inject
            # members, so the generated code injects nothing, as Dagger writes for such a class
            newm.extend(['    @Override', '    public void inject(%s %s) {' % (im.group(1), im.group(2)),
                         '      MembersInjectors.<%s>noOp().injectMembers(%s);' % (im.group(1), im.group(2)), '    }', ''])
            continue
        if mentions(code, names):
            fm = re.search(r'private \w+<[\s\S]*?>\s*(\w+);', code)
            if fm and fm.group(1) not in names:
                names.add(fm.group(1)); changed = True
            continue
        newm.extend(ch)
    members = newm

impl_out = '\n'.join([decl] + members + tail)
result = head + impl_out
# collapse runs of blank lines
result = re.sub(r'\n{3,}', '\n\n', result)
open(OUT + 'DaggerApplicationComponent.java', 'w', encoding='utf-8').write(result)

# ControllerComponent: the inject methods that remain
meths = re.findall(r'public void inject\(([\w.]+) (\w+)\)', impl_out)
need = set()
for t, p in meths:
    need.add(imports[t.split('.')[0]])
cc = 'package com.jd.dh.app.internal.di.components;\n\n'
cc += '\n'.join('import %s;' % x for x in sorted(need | {'com.jd.dh.app.internal.di.ControllerScope',
                                                        'com.jd.dh.app.internal.di.modules.ControllerModule'}))
cc += '\n\nimport dagger.Subcomponent;\n\n'
cc += ('/**\n * The component of one controller (activity, fragment, view model ...): injects the services and\n'
       ' * repositories of ControllerModule.\n */\n@ControllerScope\n@Subcomponent(modules = ControllerModule.class)\n'
       'public interface ControllerComponent {\n')
cc += '\n\n'.join('  void inject(%s %s);' % (t, p) for t, p in meths) + '\n}\n'
open(OUT + 'ControllerComponent.java', 'w', encoding='utf-8').write(cc)
print('gone classes:', len(gone), 'kept inject methods:', len(meths))
print('\n'.join(sorted(gone)))
